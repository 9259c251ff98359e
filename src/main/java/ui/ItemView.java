/*
 * Final subclass of StateBase that adds no members of its own.
 */
package ui;

import common.StateBase;

public final class ItemView extends StateBase {}
