/*
 * Abstract subclass of ElementBase that adds no members of its own.
 */
package text;

import common.ElementBase;

public abstract class TextBase extends ElementBase {}
