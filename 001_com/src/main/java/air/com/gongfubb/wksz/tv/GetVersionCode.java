package air.com.gongfubb.wksz.tv;

public class GetVersionCode
{
  public static void main(String[] paramArrayOfString)
  {
    System.out.println("2.18.2");
  }
}
