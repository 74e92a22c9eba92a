// Stand-in for the mtop gateway SDK's MtopCallback (mtopsdk.mtop.common): the listeners of a call, told
// its headers, an answer from the cache and its end.
package mtopsdk.mtop.common;

public interface MtopCallback {
    interface MtopFinishListener extends MtopListener {
        void onFinished(MtopFinishEvent event, Object context);
    }

    interface MtopHeaderListener extends MtopListener {
        void onHeader(MtopHeaderEvent event, Object context);
    }

    interface MtopCacheListener extends MtopListener {
        void onCached(MtopCacheEvent event, Object context);
    }
}
