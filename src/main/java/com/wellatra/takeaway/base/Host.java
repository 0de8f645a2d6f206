package com.wellatra.takeaway.base;

public class Host {
}
