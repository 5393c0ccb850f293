// Stand-in for androidx.lifecycle Lifecycle (as the ViewModel factory holds it).
package unnamed;
public class gm { }
