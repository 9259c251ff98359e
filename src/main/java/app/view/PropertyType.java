package app.view;

/**
 * The type a registered descriptor chain is seen through: FailingConsumer* name PropertyType.class
 * in each Helpers.path link. It is used only as that key and has no members.
 */
public final class PropertyType {
    private PropertyType() {
    }
}
