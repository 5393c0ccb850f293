// Stand-in for AndroidX appcompat MenuBuilder (obfuscated name): expanded item v, visible items j, flagActionItems i().
package unnamed;

import java.util.ArrayList;

public class bp {
    public MenuItemModel v;
    public ArrayList j = new ArrayList();

    public void i() {
    }
}
