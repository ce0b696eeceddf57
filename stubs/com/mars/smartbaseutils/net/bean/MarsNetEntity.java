// Stand-in for the Mars SDK's plain answer of a request that returns nothing the caller reads.
package com.mars.smartbaseutils.net.bean;

public class MarsNetEntity {
}
