// Stand-in for the mtop gateway SDK's MtopHeaderEvent (mtopsdk.mtop.common): a call's HTTP code and headers.
package mtopsdk.mtop.common;

import java.util.List;
import java.util.Map;

public class MtopHeaderEvent {
    private final int code;
    private final Map<String, List<String>> header;

    public MtopHeaderEvent(int code, Map<String, List<String>> header) {
        this.code = code;
        this.header = header;
    }

    public int getCode() {
        return code;
    }

    public Map<String, List<String>> getHeader() {
        return header;
    }
}
