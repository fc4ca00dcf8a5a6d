package games.rivvy.eternalherorpg;

/**
 * Описывает текущую конфигурацию сборки.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "games.rivvy.eternalherorpg";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "5.0.2";
  public static final int VERSION_CODE = 2013;
}
