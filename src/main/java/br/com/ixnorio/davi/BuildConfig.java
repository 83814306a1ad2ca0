package br.com.ixnorio.davi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.ixnorio.davi.sample";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "SampleArtist";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.1";
}
