package common;

/**
 * Common base of text.TextBase. Nothing reads through it yet, so it declares no members.
 */
public abstract class ElementBase {
}
