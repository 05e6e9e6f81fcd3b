/*
 * Lists the running processes by scanning /proc for process directories. Each process is named by
 * the first NUL-separated field of its cmdline, and processes with an empty name are skipped.
 */
package xbh.platform.middleware.daemonfinger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The processes running on the panel, read from /proc (each /proc/[pid]/cmdline names its process).
 */
public class ProcessManager {

    public static class Process {
        public final int pid;
        public final String name;

        Process(int pid, String name) {
            this.pid = pid;
            this.name = name;
        }
    }

    public static List<Process> getRunningProcesses() {
        List<Process> processes = new ArrayList<>();
        File[] files = new File("/proc").listFiles();
        if (files == null) {
            return processes;
        }
        for (File file : files) {
            // Only all-digit entries are process ids, and entries such as self or meminfo are
            // skipped.
            if (!file.getName().matches("\\d+")) {
                continue;
            }
            try {
                String cmdline = new String(Files.readAllBytes(new File(file, "cmdline").toPath()));
                int end = cmdline.indexOf('\0');
                // cmdline separates arguments with NUL bytes, so "app\0--flag" yields "app". When
                // there is no NUL, the whole text is used.
                String name = (end >= 0 ? cmdline.substring(0, end) : cmdline).trim();
                // Kernel threads have an empty cmdline and are left out.
                if (!name.isEmpty()) {
                    processes.add(new Process(Integer.parseInt(file.getName()), name));
                }
            } catch (IOException e) {
                // The process ended while it was read.
            }
        }
        return processes;
    }
}
