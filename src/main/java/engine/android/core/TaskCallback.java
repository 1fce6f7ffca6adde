/*
 * Declares a package-private callback that receives an int context and an untyped extra value.
 */
package engine.android.core;

interface TaskCallback {
    void onTaskCallback(int context, Object extra);
}
