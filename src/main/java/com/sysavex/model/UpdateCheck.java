/*
 * Plain public fields for a version-check reply, with no behaviour.
 */
package com.sysavex.model;

public class UpdateCheck {
    public String version; //当前版本号
    public String description; //版本描述
    public String newinver; //最新版本号
    public String download; //下载路径
    public String uptype;
}
