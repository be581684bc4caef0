/*
 * Prints a fixed version string to standard output when run.
 */
package air.com.gongfubb.wksz.tv;

public class GetVersionCode
{
  public static void main(String[] args)
  {
    System.out.println("2.18.2");
  }
}
