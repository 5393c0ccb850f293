// Stand-in for androidx.core FontResourcesParserCompat.FamilyResourceEntry.
package unnamed;
public class FontFamilyEntry { }
