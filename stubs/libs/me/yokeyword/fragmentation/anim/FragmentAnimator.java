// Stand-in for the Fragmentation library (me.yokeyword), which no registry here serves:
// the project only keeps and hands on the animator, so it carries nothing.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
