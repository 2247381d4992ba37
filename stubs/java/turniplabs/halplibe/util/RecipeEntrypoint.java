// Stand-in for halplibe (a library mod that hooks the game), which no registry here serves: the members the mod calls.
package turniplabs.halplibe.util;

/** The "recipesReady" entrypoint. */
public interface RecipeEntrypoint {
	void onRecipesReady();

	void initNamespaces();
}
