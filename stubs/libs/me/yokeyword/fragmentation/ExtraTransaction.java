// Stand-in for the Fragmentation library (me.yokeyword), which no registry here serves:
// the project only hands this type on, so it carries nothing.
package me.yokeyword.fragmentation;

public class ExtraTransaction {
}
