/*
 * Two public string constants holding remote endpoint addresses.
 */
package api;

public class API {
	public static final String SUPER_POKE_API = "http://api.example";
    public static final String ICON = "https://graph.facebook.com/v2.6/examplepage/picture?type=large";
}
