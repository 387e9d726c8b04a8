// Stand-in for the AnyThink ad SDK's ATAdInfo (not served by any registry): the ad info passed to
// the listeners; it holds nothing.
package com.anythink.core.api;

public class ATAdInfo {
}
