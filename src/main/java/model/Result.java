package model;

/**
 * The value handed to ui.Listener.onResult. No caller builds one yet, so it declares no members.
 */
public final class Result {
}
