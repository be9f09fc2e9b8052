/*
 * Fixed flags: isMeshGo always returns false and isWavlink always returns true.
 */
package com.lanmerix.soft.common.utils;

public class AppStyle {

    public static boolean isMeshGo(){
        boolean isMesh;
         isMesh = false;
        return isMesh;
    }

    public static boolean isWavlink(){
      return  true;
    }
}
