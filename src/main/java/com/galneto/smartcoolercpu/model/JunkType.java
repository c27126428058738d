/*
 * Groups JunkInfo entries under a name with a total size, an icon id and a scanning flag. setClear
 * pushes one flag down to every entry. setJunkInfoList recomputes size as the sum of the entry
 * sizes. The constructor leaves size at 0.
 */
package com.galneto.smartcoolercpu.model;

import java.util.List;

public class JunkType{
     List<JunkInfo> junkInfoList;
    String name;
    long size;
    int iconId;
    boolean scanning=false;
public JunkType(String name, List<JunkInfo> junkInfoList){
    this.name=name;
    this.junkInfoList=junkInfoList;
}
/**
 * The list must be non-null here, or the loop throws.
 */
public void setClear(boolean flag){
    isClear=flag;
    for (JunkInfo junkInfo:junkInfoList){
        junkInfo.setClear(isClear);
    }
}
    public List<JunkInfo> getJunkInfoList() {
        return junkInfoList;
    }

public void setJunkInfoList(List<JunkInfo> junkInfoList){
    this.junkInfoList=junkInfoList;
    // Resets and re-sums the size: entries of 100 and 250 give a size of 350.
    size=0l;
    for (JunkInfo junkInfo:junkInfoList){
        size+=junkInfo.getFileSize();
    }
}
    public void setSize(long size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }
public long getSize(){
    return size;
}
public void setScanning(boolean isScanning){
    scanning=isScanning;
}
public boolean isScanning(){
    return scanning;
}

    /**
     * Defaults to true until setClear changes it.
     */
    public boolean isClear =true;
}
