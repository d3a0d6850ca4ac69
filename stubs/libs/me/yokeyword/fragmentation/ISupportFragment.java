// Stand-in for the Fragmentation library (me.yokeyword), which no registry here serves:
// a support-library Fragment that an ISupportActivity hosts.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
