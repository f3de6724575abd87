/*
 * Holds the app's custom permission name as a constant for code that must check or declare it.
 */
package ibusiness.lonfuford;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="ibusiness.lonfuford.permission.JPUSH_MESSAGE";
  }
}
