/*
 * Static lookups over int[][] tables whose rows pair a key in column 0 with a value in column 1,
 * plus a helper that finds the filesystem type mounted at a path. The table helpers match keys by
 * exact int equality and return 0, or rows of zeros, for keys they cannot find.
 */
package com.talrarex.middleware.hal;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;

public class Util {

    private static final String TAG = "Util";
    
    /**
     * return the index of the given value in the array, or 0 if it is not found.
     *
     * @param parameter value
     * @param array of parameters
     * @return index
     */
    public static int getIndexFromArray(int parameter, int[][] array) {
        // A miss and a match in row 0 both return 0, so callers cannot tell them apart from the
        // result alone.
        Log.d(TAG,"getIndexFromArray");
        for (int i = 0; i < array.length; i++) {
            if (array[i][0] == parameter) {
                Log.d(TAG,"getIndexFromArray match i="+i);
                return i;
            }
        }
        Log.d(TAG,"getIndexFromArray not match");
        return 0;
    }

    /**
     * Returns column 1 of the first row whose key matches; a stored value of 0 and a miss both
     * give 0.
     */
    public static int getStringIDFromArray(int parameter, int[][] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i][0] == parameter) {
                return array[i][1];
            }
        }
        return 0;
    }

    /**
     * Result has one entry per row, holding column 1 in row order, so keys are dropped.
     */
    public static int[] createArrayOfParameters(int[][] array) {
        int[] rtn = new int[array.length];
        Log.d(TAG,"createArrayOfParameters");
        for (int i = 0; i < array.length; i++) {
            rtn[i] = array[i][1];
        }
        return rtn;
    }
    
    /**
     * Output order follows the key list; the inner scan does not stop at a match, so with
     * duplicate keys the last matching row wins, and an unmatched key leaves 0. A null element in
     * the list throws when it is unboxed for the comparison.
     */
    public static int[] createArrayOfParameters(int[][] arraystring, ArrayList<Integer> arrayinteger) {
        int[] rtn = new int[arrayinteger.size()];
        for(int i = 0;i < arrayinteger.size();i++){
            for(int j = 0;j < arraystring.length;j++){
                if(arrayinteger.get(i)==arraystring[j][0]){
                    rtn[i] = arraystring[j][1];
                    Log.d(TAG,"createArrayOfParameters="+rtn[i]);
                }
            }
        }
        return rtn;
    }
    
    /**
     * Like the previous method but keeps whole rows: keys [5, 9] against rows {9,2},{5,7} give
     * {{5,7},{9,2}}, and an unmatched key leaves the row {0,0}.
     */
    public static int[][] createArrayOfMTSParameters(int[][] arraystring, ArrayList<Integer> arrayinteger) {
        int [] demensions = {arrayinteger.size(),2};
        // Equivalent to new int[n][2], with every cell starting at 0.
        int[][] rtn = (int[][]) Array.newInstance(int.class, demensions);
        for(int i = 0;i < arrayinteger.size();i++){
            for(int j = 0;j < arraystring.length;j++){
                if(arrayinteger.get(i)==arraystring[j][0]){
                    rtn[i][0] = arraystring[j][0];
                    rtn[i][1] = arraystring[j][1];
                    Log.d(TAG,"createArrayOfMTSParameters="+rtn[i]);
                }
                
            }
        }
        return rtn;
    }
    
    /**
     * Looks up the filesystem type of the mount point equal to path in the mount table file,
     * mapping "tntfs" to "NTFS" and "vfat" to "FAT" and returning other types unchanged.
     */
    public static String getFileSystem(String path){
        File mountFile = new File("proc/mounts"); 
        if(mountFile.exists() && !mountFile.isDirectory()){
            String dev_fs = "";
            BufferedInputStream bis = null;
            FileInputStream fis = null;  
            ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
            try{
                fis = new FileInputStream(mountFile);
                bis = new BufferedInputStream(fis);
                byte[] buffer = new byte[1024 * 4];
                int c;
                // Reads the whole file in 4 KB chunks before parsing, so line splitting sees
                // complete text.
                while ((c = bis.read(buffer)) != -1) 
                {
                    baos.write(buffer, 0, c);
                }
                String proc_mounts = baos.toString();
                String prc_mounts_line[] = proc_mounts.split("\n"); 
                for (String st : prc_mounts_line) {
                    if (st != null) {  
                        // Each line is split on single spaces; field 1 is the mount point and
                        // field 2 the filesystem type, so "dev /mnt/usb vfat rw 0 0" with path
                        // "/mnt/usb" yields "FAT".
                        String fields[] = st.split(" ");  
                        if ( fields[1].equals(path)) {   
                            dev_fs = fields[2];
                            if(fields[2].equals("tntfs")){
                                dev_fs = "NTFS";
                            }else if(fields[2].equals("vfat")){
                                dev_fs = "FAT";
                            }
                            break;
                        }
                    }     
                } 
                // Empty string when no line's mount point equals path.
                return dev_fs; 
            }catch (FileNotFoundException e) {
                    Log.e(TAG, e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            } finally {
                // Each stream is closed separately so a failure closing one still lets the others
                // be closed.
                if(fis != null){
                    try {
                        fis.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
                if(bis != null){
                    try {
                        bis.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
                
                if(baos != null){
                    try {
                        baos.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
             
            }
            
        }        
        // Reached when the file is absent or a directory, or after a read error was logged.
        return "";        
    }
    
    


}
