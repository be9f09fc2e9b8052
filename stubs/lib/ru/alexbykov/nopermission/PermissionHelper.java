package ru.alexbykov.nopermission;

/**
 * Replacement for the unserved ru.alexbykov:nopermission library. SplashActivity only declares a
 * field of this type and never uses it, so the class has no members.
 */
public class PermissionHelper {
}
