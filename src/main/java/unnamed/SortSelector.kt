package unnamed

/** Sort keys of the parent game list: kind 8 the name (case-insensitive), kind 9 the id. */
class SortSelector(val kind: Byte) : (GameRecord) -> Comparable<*>? {
    override fun invoke(game: GameRecord): Comparable<*>? =
        if (kind == 8.toByte()) game.title.lowercase() else game.id
}
