/*
 * Enumerates the backend environments. Each constant pairs a url ending in a slash with an array
 * of certificate hash strings, and each array here holds one entry.
 */
package ai.milera.sdk.api

/**
 * Available environments.
 */
enum class WixiEnvironment(val url: String, val certHashes: Array<String>) {
    CatalinaProd(
        "usw2-1.api.example/",
        arrayOf( "xNUO4FZ9DErXK+TRruSm4TISG4VvFKn1JEG46j+aD0E="),
    ),
    CatalinaDev(
        "usw2.api-dev.example/",
        arrayOf("0fny/l+nq2IofFvtkHB/aa0UaEnT/D5Bugmoj5W5634="),
    ),
    CatalinaQa(
        "usw2.api-qa.example/",
        arrayOf("A5AaqpU/RTw3JLTDq5bsc4VpM5jF50VRyDrhl2zegKY="),
    ),
    CatalinaStg(
        "usw2.api-stg.example/",
        arrayOf("AMZMOCTBJf2Dgf8XaqsvzrnFVm1PapT/qhDvazhzAys="),
    ),
    CatalinaTst(
        "usw2.api-tst.example/",
        arrayOf("4WGRCOLCNyaG4LzBylXRAfVfSUiTbfCqXnRBCsQCX3s="),
    ),
}
