// Stand-in for AndroidX appcompat MenuBuilder as handed to a MenuPopup: no members are called.
package unnamed;

public class MenuModel {
}
