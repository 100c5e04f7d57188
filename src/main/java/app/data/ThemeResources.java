/*
 * Holds a static themeId that is not final, so other code can reassign it at runtime.
 */
package app.data;

public abstract class ThemeResources {
   public static int themeId = 2131951623;
}
