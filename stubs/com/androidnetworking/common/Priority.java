// Stand-in for the Fast Android Networking library: request priority (downloads here run at once).
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
