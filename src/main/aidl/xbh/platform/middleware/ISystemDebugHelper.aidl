package xbh.platform.middleware;

interface ISystemDebugHelper {
    int getCPUUsage();
    float getMemoryUsage();
    boolean enableADB(boolean enable);
    float getFreeStorageCapacity();
    String getSurfaceFlinger();
    List<String> getTopTasks();
}
