/*
 * Int constants, one per asset name; the values rise by one from agent to sitem, following the
 * alphabetical order of the names.
 */
package leo.game.canvas;

public final class ResourceIds
{
  public static final int agent = 2130837504;
  public static final int button = 2130837505;
  public static final int effect = 2130837506;
  public static final int fire = 2130837507;
  public static final int ghost = 2130837508;
  public static final int gui = 2130837509;
  public static final int hole = 2130837510;
  public static final int icon = 2130837511;
  public static final int item = 2130837512;
  public static final int map_bg = 2130837513;
  public static final int provider = 2130837514;
  public static final int s0 = 2130837515;
  public static final int shoot = 2130837516;
  public static final int sitem = 2130837517;
}
