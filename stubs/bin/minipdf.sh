# Shared by the stand-ins in stubs/bin (sourced, not run): writes a valid one-page PDF.
# write_pdf OUT TEXT  - a page showing TEXT (A4, Helvetica), with a correct xref table.
write_pdf() {
	local out=$1 text=${2//[^a-zA-Z0-9 ._-]/} body="" offsets=() obj
	local stream="BT /F1 12 Tf 72 770 Td (${text}) Tj ET"
	local objs=(
		"<< /Type /Catalog /Pages 2 0 R >>"
		"<< /Type /Pages /Kids [3 0 R] /Count 1 >>"
		"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>"
		"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
		"<< /Length ${#stream} >>
stream
${stream}
endstream"
	)
	local head="%PDF-1.4
" n=1
	body=$head
	for obj in "${objs[@]}"; do
		offsets+=("${#body}")
		body+="${n} 0 obj
${obj}
endobj
"
		n=$((n + 1))
	done
	local xref=${#body}
	body+="xref
0 ${n}
0000000000 65535 f 
"
	for obj in "${offsets[@]}"; do body+=$(printf '%010d 00000 n ' "$obj")$'\n'; done
	body+="trailer
<< /Size ${n} /Root 1 0 R >>
startxref
${xref}
%%EOF
"
	mkdir -p "$(dirname "$out")" && LC_ALL=C printf '%s' "$body" > "$out"
}

# is_pdf FILE - true when FILE starts with the PDF header
is_pdf() {
	[ "$(head -c 5 "$1" 2>/dev/null)" = "%PDF-" ]
}

# page_count FILE - number of page objects in FILE
page_count() {
	LC_ALL=C grep -ao '/Type */Page\b[^s]' "$1" | wc -l
}
