package unnamed;

/**
 * setActive and setVisible return a non-null StateHolder, so updates can be chained.
 */
public interface StateHolder {
    @Nullable
    ProfileState getCurrent();
    @NonNull
    ThemeState getTheme();
    void setCurrent(@NonNull ProfileState current);
    void setTheme(@NonNull ViewState theme);
    boolean isActive();
    @NonNull
    StateHolder setActive(boolean active);
    boolean isVisible();
    @NonNull
    StateHolder setVisible(boolean visible);
}
