// Stand-in for xUtils 2 com.lidroid.xutils.DbUtils (not served by any registry); only named in
// SqlUpgradeCallback's signature.
package com.lidroid.xutils;

public class DbUtils {
}
