// Stand-in for the Cauly ad SDK: the settings of an ad request, which no ad network reads here.
package com.fsn.cauly;

public class CaulyAdInfo {
}
