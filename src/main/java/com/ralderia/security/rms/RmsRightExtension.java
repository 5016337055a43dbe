package com.ralderia.security.rms;

/**
 * A rights extension the engine found in a protected document and cannot honour, as it reports
 * it: two numbers, three strings and a flag (engine slots 1 to 6).
 */
class RmsRightExtension {
    final Integer first;
    final Integer second;
    final String name;
    final String id;
    final String value;
    final Boolean flag;

    RmsRightExtension(Integer first, Integer second, String name, String id, String value, Boolean flag) {
        this.first = first;
        this.second = second;
        this.name = name;
        this.id = id;
        this.value = value;
        this.flag = flag;
    }
}
