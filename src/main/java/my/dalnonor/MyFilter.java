/*
 * Accepts a directory entry only when its name ends in ".lic", with case counting.
 */
package my.dalnonor;

import java.io.File;
import java.io.FilenameFilter;

class MyFilter implements FilenameFilter 
    {
         @Override
         public boolean accept(File dir, String name) {
            return name.endsWith(".lic");
         }
    }
