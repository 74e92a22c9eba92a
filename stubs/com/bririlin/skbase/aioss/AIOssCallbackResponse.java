// Stand-in for the AI studio SDK's (skbase) answer of the object storage's upload callback: the
// stored material's id (ws_gid) and addresses, as the upload service sends them back.
package com.bririlin.skbase.aioss;

public class AIOssCallbackResponse {
    public int code;
    public String message;
    public AIOssCallbackData data;
    /** The upload token's answer, held when the material was uploaded from the device (not taken from the cloud drive). */
    public Object tokenResponse;

    public static class AIOssCallbackData {
        public String ws_gid;
        public String material_url;
        public String material_cdn_url;
        public String file_name;
        public String file_type;
    }
}
