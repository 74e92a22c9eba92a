// Stand-in for the mtop gateway SDK's MtopCacheEvent (mtopsdk.mtop.common): an answer taken from the
// SDK's cache. This stand-in keeps no cache, so none is ever made.
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopCacheEvent extends MtopFinishEvent {
    public MtopCacheEvent(MtopResponse mtopResponse) {
        super(mtopResponse);
    }
}
