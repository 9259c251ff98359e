package common;

/**
 * Common base of the ui state classes (ItemView, RenderState, ScreenState, ViewModelHolder,
 * ViewState). Nothing reads state through it yet, so it declares no members.
 */
public abstract class StateBase {
}
