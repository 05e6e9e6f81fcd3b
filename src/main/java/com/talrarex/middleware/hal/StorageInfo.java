/*
 * Describes one storage volume as a mutable value object: its name and path, total and available
 * size, whether it is mounted, a state string, a filesystem format and three flags for removable,
 * formattable and formatting-in-progress. Callers build it from a name and path, optionally with
 * the two capability flags, and fill the remaining fields through setters.
 */
package com.talrarex.middleware.hal;

public class StorageInfo {
        
        /**
         * Both sizes default to 0 until set; no unit or range is enforced here.
         */
        private long totalSize;
        private long availSize;
        private String name;
        private String path;
        private boolean isMount;
        private String state;
        private String format;
        /**
         * These defaults (removable and formattable true, not formatting) apply to every
         * constructor that does not set them explicitly.
         */
        private boolean isRemoveable=true;
        private boolean isFormatable=true;
        private boolean isFormatting=false;
        
        /**
         * Copies only name, path, state and the removable flag; sizes, mount flag and format go
         * back to their defaults, and isFormatable and isFormatting are reset to true and false
         * rather than copied.
         */
        public StorageInfo(StorageInfo info) {
            super();
            this.name = info.name;
            this.path = info.path;
            this.state = info.state;
            this.isRemoveable=info.isRemoveable;
        }

        /**
         * When name is null, the last path segment becomes the name, so path "/mnt/usb/sda1" gives
         * name "sda1".
         */
        public StorageInfo(String name, String path) {
            super();
            this.name = name;
            if(name == null && path != null){
                int index = path.lastIndexOf("/");
                // With no slash (index -1) or a trailing slash such as "/mnt/usb/" (index+1 equals
                // the length), the name stays null.
                if(index >= 0 && index+1 < path.length()){
                    this.name = path.substring(index+1, path.length());
                }
            }
            this.path = path;
        }

        public StorageInfo() {
            super();
        }
        
        /**
         * Name derivation from the path happens first, then both flags overwrite their defaults.
         */
        public StorageInfo(String name, String path, boolean isRemoveable, boolean isFormatable) {
            this(name,path);
            this.isRemoveable = isRemoveable;
            this.isFormatable = isFormatable;
        }

        public boolean isRemoveable() {
            return isRemoveable;
        }

        public void setRemoveable(boolean isRemoveable) {
            this.isRemoveable = isRemoveable;
        }

        public boolean isFormatting() {
            return isFormatting;
        }

        public void setFormatting(boolean isFormatting) {
            this.isFormatting = isFormatting;
        }

        public boolean isFormatable() {
            return isFormatable;
        }

        public void setFormatable(boolean isFormatable) {
            this.isFormatable = isFormatable;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public long getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(long totalSize) {
            this.totalSize = totalSize;
        }

        public long getAvailSize() {
            return availSize;
        }

        public void setAvailSize(long availSize) {
            this.availSize = availSize;
        }

        public boolean isMount() {
            return isMount;
        }        


        public void setMount(boolean isMount) {
            this.isMount = isMount;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }        
        
        @Override
        public String toString() {
            return "StorageInfo [totalSize=" + totalSize + ", availSize=" + availSize + ", name=" + name + ", path=" + path
                    + ", isMount=" + isMount + ", state=" + state + ", format=" + format + ", isRemoveable=" + isRemoveable
                    + ", isFormatable=" + isFormatable + ", isFormatting=" + isFormatting + "]";
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }        

        
    }
