// Stand-in for the mtop gateway SDK's network Call (mtopsdk.network): a call sent on its own thread,
// which may be cancelled before it ends (its listeners then hear nothing).
package mtopsdk.network;

public interface Call {
    void cancel();
}
