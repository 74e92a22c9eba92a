// Stand-in for the DinamicX SDK's DXTemplateItem (com.taobao.android.dinamicx.template.download):
// a template's name, version and zip URL.
package com.taobao.android.dinamicx.template.download;

public class DXTemplateItem {
    public String name;
    public long version;
    public String templateUrl;

    public String getIdentifier() {
        return name + "_" + version;
    }
}
