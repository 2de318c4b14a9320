package pt.drabevik.android.portugalacessivel;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
