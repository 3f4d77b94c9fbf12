package com.melnomex.ui;

/**
 * The brand's names and list colours, as the login, credentials and messenger-list screens read
 * them.
 */
public class BrandResources extends AppConfig {

	public String brandName = appName;
	/** The form the credentials form returns to. */
	public String returnFormName = homeTitle;
	public int selectedBackgroundColor = listHighlightColor;
}
