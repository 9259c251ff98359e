package text;

/**
 * Base of the string helper facade NamesKt; its helpers are static, so this class declares no
 * members.
 */
public abstract class StringFunctions {
}
