package app.http;

// Maps HttpMethod ordinals to the case numbers used by switches over HttpMethod.
public abstract class MethodSwitchMap {
    /**
     * PUT is not listed, so its slot stays 0, which no case number uses.
     */
    public static final int[] $SwitchMap$http$HttpMethod;

    static {
        int[] map = new int[HttpMethod.values().length];
        // Each entry is guarded so that a constant missing at run time leaves its slot at 0
        // instead of failing the whole class initialisation.
        try {
            map[HttpMethod.POST.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[HttpMethod.GET.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[HttpMethod.DELETE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$http$HttpMethod = map;
    }
}
