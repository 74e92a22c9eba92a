// Stand-in for the mtop gateway SDK's MtopListener (mtopsdk.mtop.common): what a call tells of its
// progress; the kinds are MtopCallback's listeners.
package mtopsdk.mtop.common;

public interface MtopListener {
}
