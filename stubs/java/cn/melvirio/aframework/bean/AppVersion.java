// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// the app version the server announces (read by the upgrade prompt).
package cn.melvirio.aframework.bean;

import java.io.Serializable;

public class AppVersion implements Serializable {

    public int AndroidVersion;
    public boolean AndroidIsUpdate;
    public String AndroidContents;
    public String AndroidFilePath;
}
