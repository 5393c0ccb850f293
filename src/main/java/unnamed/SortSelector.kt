package unnamed

/** Sort keys of the parent game list: kind 8 the name (case-insensitive), kind 9 the id. */
class SortSelector(val kind: Byte) : (GameDisposition) -> Comparable<*>? {
    override fun invoke(game: GameDisposition): Comparable<*>? =
        if (kind == 8.toByte()) game.title.lowercase() else game.id
}

/** A game row of the parent screen is the catalog's record. */
typealias GameDisposition = GameRecord
